/*
 * Uploads a local image file as a multipart POST to a configurable address and reports the outcome
 * through a callback. upload builds a JSON params object from the type, the current user id and a
 * seconds timestamp. buildSignature hashes those same params, and the file, the params and the
 * signature travel together in one request through UploadApi. Each outcome reaches the callback
 * once: the content string with true on success, or null with false on any failure.
 */
package com.mia.wholesale.api.upload;

import com.mia.wholesale.api.BaseApi;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.dto.FileUploadDTO;
import com.mia.wholesale.format.CryptoUtils;

import java.io.File;
import java.util.Iterator;
import java.util.TreeSet;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageUploader extends BaseApi {

	/**
	 * Built once from the client inherited from BaseApi and shared by every upload.
	 */
	private static final UploadApi uploadService = client.create(UploadApi.class
	);

	/** Upload address, a setting: system property mia.upload.url, read once. */
	private static final String UPLOAD_URL = System.getProperty("mia.upload.url", "https://uploads.shop.example/app_upload.php");

	/**
	 * Sorting the keys makes the signature independent of JSONObject iteration order. For example,
	 * {type=a, resource_id=7, timestemp=100} hashes "resource_id=7&timestemp=100&type=a" followed
	 * by the salt.
	 */
	private static String buildSignature(JSONObject params) {
		Iterator<String> keys = params.keys();
		TreeSet<String> set = new TreeSet<>();
		while (keys.hasNext()) {
			set.add(keys.next());
		}

		// Only non-null values are joined, each as key=value, with the salt appended before the
		// MD5 hash.
		StringBuilder builder = new StringBuilder();
		for (String key : set) {
			Object val = params.opt(key);
			if (val == null)
				continue;
			builder.append(builder.length() > 0 ? "&" : "");
			builder.append(key).append("=").append(val);
		}
		builder.append("SIGN_SALT_PLACEHOLDER");

		return CryptoUtils.md5(builder.toString());
	}

	/**
	 * picPath holds the server's content string when success is true, and is null otherwise.
	 */
	public interface UploadCallback {
		void onUploaded(String picPath, boolean success);
	}

	public static void upload(String type, String filePath, UploadCallback callback) {
		// A missing user id is sent as "0", so an upload made without a session is still signed
		// and sent.
		String userId = UserSession.getUserId();
		if (userId == null)
			userId = "0";

		File file = new File(filePath);

		// The part is always labelled image/jpg, whatever the file's real format, and is sent
		// under the form name "Filedata".
		RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
		MultipartBody.Part body = MultipartBody.Part.createFormData("Filedata", file.getName(), requestBody);

		JSONObject objectParams = new JSONObject();
		try {
			objectParams.put("type", type);
			objectParams.put("resource_id", userId);
			// Seconds, not milliseconds; the key is spelled "timestemp" and must match what the
			// server checks.
			objectParams.put("timestemp", System.currentTimeMillis() / 1000);

		} catch (JSONException ignored) {
			callback.onUploaded(null, false);

			return;
		}

		String strParams = objectParams.toString();
		// The signature is computed from the sorted key=value pairs, not from the JSON text sent
		// in strParams.
		String signature = buildSignature(objectParams);

		Call<FileUploadDTO> call = uploadService.uploadFile(
				UPLOAD_URL,
				body,
				RequestBody.create(null, strParams),
				RequestBody.create(null, signature));

		call.enqueue(new Callback<FileUploadDTO>() {
			@Override
			public void onResponse(Call<FileUploadDTO> call, Response<FileUploadDTO> response) {
				// A body that is missing or not marked succeeded goes through onFailure, just as a
				// non-2xx HTTP status does.
				if (response.isSuccessful()) {
					FileUploadDTO resp = response.body();
					if (resp != null && resp.isSucceeded()) {
						callback.onUploaded(resp.content, true);

						return;

					} else {
						String rcode = (resp != null ? resp.code + "" : null);
						onFailure(call, new RuntimeException("resp code is: " + rcode));
					}

				} else {
					onFailure(call, new RuntimeException("http code is: " + response.code()));
				}
			}

			@Override
			public void onFailure(Call<FileUploadDTO> call, Throwable t) {
				callback.onUploaded(null, false);
			}
		});
	}
}
