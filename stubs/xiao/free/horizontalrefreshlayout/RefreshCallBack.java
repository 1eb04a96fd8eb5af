// Stand-in for HorizontalRefreshLayout's RefreshCallBack (xiao.free.horizontalrefreshlayout), which is not served
// here: only the members the app implements.
package xiao.free.horizontalrefreshlayout;

public interface RefreshCallBack {

    void onLeftRefreshing();

    void onRightRefreshing();
}
