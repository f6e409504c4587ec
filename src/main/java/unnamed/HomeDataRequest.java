/*
 * Builder-style holder of two request ints; fields never set stay 0.
 */
package unnamed;

// 个人中心数据请求: type 与 page 随请求发送
public class HomeDataRequest {
    public int type;
    public int page;

    public static class Builder {
        /**
         * The builder fills one instance and build returns that same object, so setter calls made
         * after build still change the built request.
         */
        private final HomeDataRequest request = new HomeDataRequest();

        public Builder setType(int type) {
            request.type = type;
            return this;
        }

        public Builder setPage(int page) {
            request.page = page;
            return this;
        }

        public HomeDataRequest build() {
            return request;
        }
    }
}
