package unnamed;

import java.util.List;
import rx.Observable;

/**
 * 优惠券相关 API 接口
 */
public class CouponApi {

    // API 路径配置
    String couponInfosPath = "activity/coupon/getInfos";

    /**
     * 获取优惠券信息
     *
     * @param couponIds 优惠券 ID 列表
     * @return API 响应，包含优惠券列表
     *
     * 请求参数：
     * - coupon_ids: 优惠券 ID 列表
     */
    public Observable<List<Coupon>> getCouponInfos(String couponIds) {

        // couponIds goes out unchanged as one coupon_ids string, so any joining of several IDs
        // must happen before this call.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + couponInfosPath);
        // 添加优惠券 ID 列表
        request.addParam("coupon_ids", couponIds);

        // The reply is parsed as a list of Coupon, even when only one ID is sent.
        return ApiClient.requestList(request, Coupon.class);
    }
}
