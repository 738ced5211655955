/*
 * Holds a user's bank card details (bank, province, city, branch, card number, holder name and ID
 * number) as a serializable model with value equality over all seven fields. Each instance also
 * carries two lookup arrays: mBankNames with 60 entries and mBankAreas with 32. Each array starts
 * with a prompt label at index 0, followed by the selectable bank names or provinces.
 */
package com.talnorel.huijiachifan.model;

import com.talnorel.huijiachifan.BaseModel;

import java.io.Serializable;

public class BankCardInfo extends BaseModel implements Serializable {
    private String bank_name;//银行名称
    private String bank_area;//银行所在地区（省份）
    private String city;//银行所在地区（城市）
    private String branch_name;//开户行名称（支行信息）
    private String card_code;//银行卡卡号
    private String user_name;//开户人
    private String id_number;//开户人身份证号

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_area() {
        return bank_area;
    }

    public void setBank_area(String bank_area) {
        this.bank_area = bank_area;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getCard_code() {
        return card_code;
    }

    public void setCard_code(String card_code) {
        this.card_code = card_code;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    /**
     * Hashes six fields in a fixed order with the usual 31 multiplier and leaves city out; equal
     * objects still hash alike because every hashed field is also compared in equals. With all six
     * fields null the result is 31 to the sixth power, 887503681.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bank_area == null) ? 0 : bank_area.hashCode());
        result = prime * result + ((bank_name == null) ? 0 : bank_name.hashCode());
        result = prime * result + ((branch_name == null) ? 0 : branch_name.hashCode());
        result = prime * result + ((card_code == null) ? 0 : card_code.hashCode());
        result = prime * result + ((id_number == null) ? 0 : id_number.hashCode());
        result = prime * result + ((user_name == null) ? 0 : user_name.hashCode());
        return result;
    }

    /**
     * Compares all seven fields, treating two nulls as equal and a null against a non-null as
     * different.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so an instance never equals an instance of a subclass,
        // even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        BankCardInfo other = (BankCardInfo) obj;
        if (bank_area == null) {
            if (other.bank_area != null)
                return false;
        } else if (!bank_area.equals(other.bank_area))
            return false;
        // City takes part in equality even though hashCode skips it.
        if (city == null) {
            if (other.city != null)
                return false;
        } else if (!city.equals(other.city))
            return false;
        if (bank_name == null) {
            if (other.bank_name != null)
                return false;
        } else if (!bank_name.equals(other.bank_name))
            return false;
        if (branch_name == null) {
            if (other.branch_name != null)
                return false;
        } else if (!branch_name.equals(other.branch_name))
            return false;
        if (card_code == null) {
            if (other.card_code != null)
                return false;
        } else if (!card_code.equals(other.card_code))
            return false;
        if (id_number == null) {
            if (other.id_number != null)
                return false;
        } else if (!id_number.equals(other.id_number))
            return false;
        if (user_name == null) {
            if (other.user_name != null)
                return false;
        } else if (!user_name.equals(other.user_name))
            return false;
        return true;
    }

    /**
     * Returns "" for a null city, but equals compares the raw field, so a card with a null city
     * and one with an empty city are unequal.
     */
    public String getCity() {
        return city == null ? "" : city;
    }

    /**
     * Stores null as given; only the getter substitutes "".
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 锚点银行名称
     */
     public String[] mBankNames = {
            "银行名称", //0
            "招商银行",
            "中国工商银行",
            "中国农业银行",
            "中国银行",
            "中国建设银行",
            "交通银行",
            "城市商业银行",
            "中信银行",
            "光大银行",
            "华夏银行", //10
            "中国民生银行",
            "广发银行",
            "平安银行",
            "兴业银行",
            "上海浦东发展银行",
            "农村信用合作社",
            "珠海南通银行",
            "宁波通商银行",
            "福建亚洲银行",
            "恒丰银行",//20
            "浙商银行",
            "农村商业银行",
            "城市信用合作社",
            "农村合作银行",
            "浙江商业银行",
            "徽商银行",
            "渤海银行",
            "中国邮政储蓄银行",
            "东亚银行",
            "新韩银行",//30
            "北京银行",
            "南京银行",
            "江苏银行",
            "宁波银行",
            "上海银行",
            "杭州银行",
            "东莞农村商业银行",
            "国泰君安证券",
            "中国农业发展银行",
            "上海农村商业银行",//40
            "韩亚银行",
            "友利银行",
            "韩国企业银行",
            "汇丰银行",
            "国家开发银行",
            "中国进出口银行",
            "村镇银行",
            "三峡银行",
            "渣打银行",
            "瑞士银行有限公司",//50
            "丰业银行",
            "厦门国际银行",
            "上海-巴黎国际银行",
            "华商银行",// 54
             "华一银行",
            "广东华兴银行",
            "花旗银行",
            "宁波东海银行",
            "宁波鄞州农村合作银行(鄞州银行)"
    };

    /**
     * 锚点银行所在地区
     */
     public String[] mBankAreas = {
            "银行所在地",
            "北京市",
            "上海市",
            "天津市",
            "重庆市",
            "黑龙江省",//5
            "辽宁省",
            "吉林省",
            "河北省",
            "河南省",
            "湖北省",//10
            "湖南省",
            "山东省",
            "山西省",
            "陕西省",
            "安徽省",//15
            "浙江省",
            "江苏省",
            "福建省",
            "广东省",
            "海南省",//20
            "四川省",
            "云南省",
            "贵州省",
            "青海省",
            "甘肃省",//25
            "江西省",
            "内蒙古自治区",
            "宁夏回族自治区",
            "新疆维吾尔自治",
            "西藏自治区",//30
            "广西壮族自治区",
    };

}
