package api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.ui2.CategoryFragment.CategoryRetryHandler;
import app.ui2.ReloadCategoriesCallback;

import app.ui.PopupHelper;

/**
 * On a request error, shows a retry snackbar on the fragment's root view; the callback must be a
 * CategoryRetryHandler.
 */
public class CategoriesErrorListener implements Response.ErrorListener {
    public final ApiClient.CourseCallback callback;

    @Override
    public void onErrorResponse(VolleyError error) {
        CategoryRetryHandler categoryCallback = (CategoryRetryHandler) callback;
        PopupHelper.showRetrySnackbar(categoryCallback.fragment.contentView, "خطا در اتصال",
                new ReloadCategoriesCallback(categoryCallback));
    }

    public CategoriesErrorListener(ApiClient apiClient, ApiClient.CourseCallback callback) {
        this.callback = callback;
    }
}
