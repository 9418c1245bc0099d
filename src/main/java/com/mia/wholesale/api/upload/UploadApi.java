/*
 * Declares the single multipart upload call that ImageUploader uses, with parts named "params" and
 * "sign".
 */
package com.mia.wholesale.api.upload;

import com.mia.wholesale.dto.FileUploadDTO;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface UploadApi {

	@Multipart
	@POST
	Call<FileUploadDTO> uploadFile(@Url String url,
								   @Part MultipartBody.Part file,
								   @Part("params") RequestBody params,
								   @Part("sign") RequestBody signature);
}
