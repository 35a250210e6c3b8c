package com.oblalio.settings.floatdialog;

public final class UserApi {
	  public static UserApiService getApi() {
		  return UserApiHolder.instance;
	  }
	}
