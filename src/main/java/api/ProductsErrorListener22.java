package api;

public class ProductsErrorListener22 implements c.a.b.q.a_2 {

    public final ApiClient.ProductsCallback callback;


    public ProductsErrorListener22(ApiClient apiClient, ApiClient.ProductsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(c.a.b.u error) {
        callback.onFailure();
    }
}
