/*
 * Wraps a Retrofit service interface in static methods. Each public method builds a small Call
 * object and passes it to execute, which builds a fresh adapter from BkwpConfiguration and runs
 * the call synchronously on the calling thread. execute then turns either the returned object or a
 * RetrofitError into a RestResult. BkwpConfiguration.init must run first, because the endpoint,
 * and the context used for the session lookup and resource ids, both come from it.
 */
package com.privaria.cdm.android.common.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.privaria.cdm.android.common.BkwpConfiguration;
import com.privaria.cdm.android.common.data.SessionManager;
import com.privaria.cdm.android.common.entity.AppVersion;
import com.privaria.cdm.android.common.entity.AvatarImageUrl;
import com.privaria.cdm.android.common.entity.DoctorFilter;
import com.privaria.cdm.android.common.entity.DoctorInfo;
import com.privaria.cdm.android.common.entity.LoginResult;
import com.privaria.cdm.android.common.entity.PatientFull;
import com.privaria.cdm.android.common.entity.PatientLatestData;
import com.privaria.cdm.android.common.entity.PinGeneration;
import com.privaria.cdm.android.common.entity.Result;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.entity.UserAudit;
import com.privaria.cdm.android.common.entity.UserAuditResult;

import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * 与CDM服务器通信。每个调用返回RestResult；服务器拒绝时getResult()为false，
 * 只有连不上服务器时返回null。登录后的会话随每个请求发送
 */
public class RestClient {

	interface CdmService {
		@POST("/login")
		LoginResult login(@Body User.LoginUser user);

		@POST("/pin")
		User.Pin getPin(@Body PinGeneration pinGeneration);

		@POST("/register")
		Result registerUser(@Body User.RegisterUser user);

		@POST("/password/pin")
		Result changePasswordWithPin(@Body User.UserSecure user);

		@POST("/password/old")
		Result changePasswordWithOldpassword(@Body User.UserSecure user);

		@GET("/users/{id}/profile")
		User.UserProfileFull getUserProfileFullById(@Path("id") long id);

		@PUT("/users/{id}/profile")
		User.UserProfileFull updateUserProfileFullById(@Path("id") long id, @Body User.UserProfileFull profile);

		@Multipart
		@POST("/avatar")
		AvatarImageUrl uploadAvatarImage(@Part("image") TypedFile image);

		/**
		 * Two parts in one request: the serialized audit object under audit and the file under
		 * image.
		 */
		@Multipart
		@POST("/audit")
		Result createUserAuditApplication(@Part("audit") UserAudit audit, @Part("image") TypedFile image);

		@GET("/audit")
		UserAuditResult getUserAuditState();

		@GET("/version/android")
		AppVersion getLatestAndroidAppVersion(@Query("code") int versionCode);

		@POST("/doctors/search")
		List<DoctorInfo> getDoctorListByFilter(@Body DoctorFilter filter);

		@GET("/patients")
		PatientFull getPatientProfileByUsername(@Query("username") String username);

		@GET("/patients/{id}/data")
		PatientLatestData getAllData(@Path("id") int patientId, @Query("type") int type);

		@POST("/feedback")
		Result sendFeedback(@Body Map<String, String> feedback);
	}

	/**
	 * Shape of the error JSON. Only the error field is read, and Gson ignores any other fields in
	 * the body.
	 */
	private static class ErrorBody {
		String error;
	}

	/**
	 * One unit of work against the service, so execute can share its error handling across every
	 * endpoint.
	 */
	interface Call {
		Object run(CdmService service);
	}

	/**
	 * A new adapter and service proxy are built on every call, so a changed server URL takes
	 * effect on the next request.
	 */
	private static CdmService getService() {
		final Context context = BkwpConfiguration.getInstance().getContext();
		return new RestAdapter.Builder().setEndpoint(BkwpConfiguration.getInstance().getServerUrl())
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						// The session is read per request rather than when the adapter is built,
						// so a session saved after login is picked up. With no session id, the
						// header is left off.
						String sessionId = SessionManager.getInstance(context).getSession().getSessionId();
						if (sessionId != null) {
							request.addHeader("Session-Id", sessionId);
						}
					}
				}).build().create(CdmService.class);
	}

	/**
	 * 服务器的拒绝变为资源中名为rest_error_<原因>的字符串；未知的原因用rest_error
	 */
	private static RestResult execute(Call call) {
		try {
			// A null returned by the service still becomes a successful RestResult with a null
			// entity.
			return new RestResult(call.run(getService()));
		} catch (RetrofitError e) {
			// A RetrofitError with no response or no body yields null instead of a RestResult.
			if (e.getResponse() == null || e.getResponse().getBody() == null) {
				return null;
			}
			String error = null;
			// If reading or parsing the body fails, error stays null. The lookup then becomes
			// rest_error_null and falls back to the generic string unless such a resource exists.
			try {
				error = new Gson().fromJson(new InputStreamReader(e.getResponse().getBody().in(), "UTF-8"),
						ErrorBody.class).error;
			} catch (Exception ignored) {
			}
			Context context = BkwpConfiguration.getInstance().getContext();
			// getIdentifier returns 0 when nothing matches. For example, an error value of expired
			// looks up rest_error_expired among this package's strings.
			int msgId = context.getResources().getIdentifier("rest_error_" + error, "string", context.getPackageName());
			if (msgId == 0) {
				msgId = context.getResources().getIdentifier("rest_error", "string", context.getPackageName());
			}
			// If rest_error is also missing, the failed result carries 0.
			return new RestResult(msgId);
		}
	}

	/**
	 * Each public method captures its arguments as finals in an anonymous Call; every endpoint
	 * below follows this shape.
	 */
	public static RestResult login(final User.LoginUser user) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.login(user);
			}
		});
	}

	public static RestResult getPin(final PinGeneration pinGeneration) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.getPin(pinGeneration);
			}
		});
	}

	public static RestResult registerUser(final User.RegisterUser user) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.registerUser(user);
			}
		});
	}

	public static RestResult changePasswordWithPin(final User.UserSecure user) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.changePasswordWithPin(user);
			}
		});
	}

	public static RestResult changePasswordWithOldpassword(final User.UserSecure user) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.changePasswordWithOldpassword(user);
			}
		});
	}

	public static RestResult getUserProfileFullById(final long id) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.getUserProfileFullById(id);
			}
		});
	}

	public static RestResult updateUserProfileFullById(final User.UserProfileFull profile) {
		return execute(new Call() {
			public Object run(CdmService service) {
				// The path id comes from the profile itself, so the profile's id must already be
				// the target user's.
				return service.updateUserProfileFullById(profile.getId(), profile);
			}
		});
	}

	public static RestResult uploadAvatarImage(final TypedFile image) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.uploadAvatarImage(image);
			}
		});
	}

	public static RestResult createUserAuditApplication(final UserAudit audit, final TypedFile image) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.createUserAuditApplication(audit, image);
			}
		});
	}

	public static RestResult getUserAuditState() {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.getUserAuditState();
			}
		});
	}

	public static RestResult getLatestAndroidAppVersion(final int versionCode) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.getLatestAndroidAppVersion(versionCode);
			}
		});
	}

	/**
	 * The entity here is a List, so RestResult also exposes it through getRestList.
	 */
	public static RestResult getDoctorListByFilter(final DoctorFilter filter) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.getDoctorListByFilter(filter);
			}
		});
	}

	public static RestResult getPatientProfileByUsername(final String username) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.getPatientProfileByUsername(username);
			}
		});
	}

	public static RestResult getAllData(final int patientId, final int type) {
		return execute(new Call() {
			public Object run(CdmService service) {
				return service.getAllData(patientId, type);
			}
		});
	}

	public static RestResult sendFeedback(final String content) {
		return execute(new Call() {
			public Object run(CdmService service) {
				// Wraps the text in a one-entry map, so the body is a JSON object with a single
				// content key.
				return service.sendFeedback(Collections.singletonMap("content", content));
			}
		});
	}
}
