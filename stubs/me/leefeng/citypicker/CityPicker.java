// Stand-in for CityPicker (me.leefeng.citypicker), which is not served here: only the members the app calls.
// show() opens a list dialog of the provinces held below, then one of that province's cities (districts for the
// four municipalities), and hands "province city" to the listener.
package me.leefeng.citypicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;

public class CityPicker {

    /** Each row: a province, then its cities. */
    private static final String[][] AREAS = {
            {"北京市", "东城区", "西城区", "朝阳区", "海淀区", "丰台区", "石景山区", "通州区", "昌平区", "大兴区", "顺义区"},
            {"天津市", "和平区", "河西区", "南开区", "河东区", "河北区", "滨海新区", "西青区", "武清区"},
            {"上海市", "黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "浦东新区", "闵行区", "宝山区"},
            {"重庆市", "渝中区", "江北区", "南岸区", "沙坪坝区", "九龙坡区", "渝北区", "巴南区", "万州区"},
            {"河北省", "石家庄市", "唐山市", "秦皇岛市", "邯郸市", "保定市", "张家口市", "廊坊市", "沧州市"},
            {"山西省", "太原市", "大同市", "长治市", "晋中市", "运城市", "临汾市"},
            {"内蒙古自治区", "呼和浩特市", "包头市", "鄂尔多斯市", "赤峰市", "呼伦贝尔市"},
            {"辽宁省", "沈阳市", "大连市", "鞍山市", "抚顺市", "锦州市", "丹东市"},
            {"吉林省", "长春市", "吉林市", "四平市", "延边朝鲜族自治州"},
            {"黑龙江省", "哈尔滨市", "齐齐哈尔市", "大庆市", "牡丹江市", "佳木斯市"},
            {"江苏省", "南京市", "苏州市", "无锡市", "常州市", "南通市", "徐州市", "扬州市", "镇江市"},
            {"浙江省", "杭州市", "宁波市", "温州市", "绍兴市", "嘉兴市", "金华市", "台州市", "湖州市"},
            {"安徽省", "合肥市", "芜湖市", "蚌埠市", "安庆市", "马鞍山市", "阜阳市"},
            {"福建省", "福州市", "厦门市", "泉州市", "漳州市", "莆田市", "龙岩市"},
            {"江西省", "南昌市", "九江市", "赣州市", "上饶市", "景德镇市", "宜春市"},
            {"山东省", "济南市", "青岛市", "烟台市", "潍坊市", "临沂市", "淄博市", "济宁市", "威海市"},
            {"河南省", "郑州市", "洛阳市", "开封市", "新乡市", "南阳市", "商丘市", "许昌市"},
            {"湖北省", "武汉市", "宜昌市", "襄阳市", "荆州市", "黄石市", "十堰市", "孝感市"},
            {"湖南省", "长沙市", "株洲市", "湘潭市", "衡阳市", "岳阳市", "常德市"},
            {"广东省", "广州市", "深圳市", "珠海市", "佛山市", "东莞市", "中山市", "汕头市", "惠州市"},
            {"广西壮族自治区", "南宁市", "柳州市", "桂林市", "北海市", "玉林市"},
            {"海南省", "海口市", "三亚市", "儋州市"},
            {"四川省", "成都市", "绵阳市", "德阳市", "宜宾市", "南充市", "泸州市", "乐山市"},
            {"贵州省", "贵阳市", "遵义市", "六盘水市", "安顺市"},
            {"云南省", "昆明市", "曲靖市", "玉溪市", "大理白族自治州", "丽江市"},
            {"西藏自治区", "拉萨市", "日喀则市", "林芝市"},
            {"陕西省", "西安市", "宝鸡市", "咸阳市", "渭南市", "延安市", "汉中市"},
            {"甘肃省", "兰州市", "天水市", "酒泉市", "嘉峪关市"},
            {"青海省", "西宁市", "海东市"},
            {"宁夏回族自治区", "银川市", "石嘴山市", "吴忠市"},
            {"新疆维吾尔自治区", "乌鲁木齐市", "克拉玛依市", "喀什地区", "伊犁哈萨克自治州"},
            {"台湾省", "台北市", "高雄市", "台中市"},
            {"香港特别行政区", "香港岛", "九龙", "新界"},
            {"澳门特别行政区", "澳门半岛", "氹仔", "路环"},
    };

    private final Activity activity;
    private final CityPickerListener listener;
    private AlertDialog dialog;

    public CityPicker(Activity activity, CityPickerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        String[] provinces = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) {
            provinces[i] = AREAS[i][0];
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择省份")
                .setItems(provinces, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        showCities(AREAS[which]);
                    }
                })
                .show();
    }

    private void showCities(final String[] area) {
        final String[] cities = Arrays.copyOfRange(area, 1, area.length);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(area[0])
                .setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dialog = null;
                        if (listener != null) {
                            listener.getCity(area[0] + " " + cities[which]);
                        }
                    }
                })
                .show();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
