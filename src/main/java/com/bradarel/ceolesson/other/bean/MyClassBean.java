package com.bradarel.ceolesson.other.bean;

public class MyClassBean {

    /**
     * goods_id : 26
     * parent_id : 0
     * title : 权威
     * thumb : logo.png
     * price : 12345
     * full_price : 212345
     * description : 权威是个好东西
     * status : 0
     * teachers : 0
     * cate_id : 17
     * type_id : 4
     * create_at : 1482926780000
     * update_at : 1482926780000
     * begin_at : 1482926678000
     * end_at : 1483358678000
     * publish_at : 1482926725000
     * buynum : 0
     * collectnum : 2
     * id : 26
     * order_create_at : 1483173769000
     * order_update_at : 1483173769000
     * pay_type_name : 支付宝
     * goods_name : 权威
     * code : 170677621891846805
     * coursenum : 0
     * name :
     * addr :
     * city :
     * ordermoney : 12345
     * totalnum : 0
     * om_orderID : 0
     * buy_courseOr_cate : 4
     * goods_info : [{"cate_id":17,"goods_id":26,"name":"”专业"}]
     * buy_type : 5
     * buy_num : 1
     */

    public int goods_id;
    public int parent_id;
    public String title;
    public String thumb;
    /**
     * price and ordermoney are int; a fractional value such as 12345.5 makes parsing throw.
     */
    public int price;
    public int full_price;
    public String description;
    public int status;
    public String teachers;
    public int cate_id;
    public int type_id;
    public long create_at;
    public long update_at;
    public long begin_at;
    public long end_at;
    public long publish_at;
    public int buynum;
    public int collectnum;
    /**
     * content and goods_info are Object: Gson turns JSON arrays into a List, objects into a Map
     * and numbers into Double, so the goods_info sample becomes a List of Maps.
     */
    public Object content;
    public int id;
    public long order_create_at;
    public long order_update_at;
    public String pay_type_name;
    public String goods_name;
    public String code;
    public int coursenum;
    public String name;
    public String addr;
    public String city;
    public int ordermoney;
    public int totalnum;
    public int om_orderID;
    /**
     * Text even when sent as a number: 4 arrives as "4".
     */
    public String buy_courseOr_cate;
    public Object goods_info;
    public int buy_type;
    public int buy_num;
}
