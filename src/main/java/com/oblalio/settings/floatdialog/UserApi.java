/*
 * Returns the single UserApiService instance held by UserApiHolder.
 */
package com.oblalio.settings.floatdialog;

public final class UserApi {
	  public static UserApiService getInstance() {
		  return UserApiHolder.instance;
	  }
	}
