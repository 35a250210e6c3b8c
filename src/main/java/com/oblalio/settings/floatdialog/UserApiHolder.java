package com.oblalio.settings.floatdialog;

/** Thread-safe lazy holder for the singleton. */
final class UserApiHolder {
   static UserApiService instance = new UserApiImpl();
}
