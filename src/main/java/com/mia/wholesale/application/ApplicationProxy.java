/*
 * Acts as the Application class that starts Tinker, which then loads ApplicationLike by name.
 */
package com.mia.wholesale.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class ApplicationProxy extends TinkerApplication {

	public ApplicationProxy() {
		// The delegate and loader are given as class-name strings, so renaming or moving
		// ApplicationLike requires the same change here. The final false is the load-verify flag.
		super(ShareConstants.TINKER_ENABLE_ALL, "com.mia.wholesale.application.ApplicationLike",
				"com.tencent.tinker.loader.TinkerLoader", false);
	}
}
