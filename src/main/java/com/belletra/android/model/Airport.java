/*
 * Carries one airport record as strings: the city code, name and pinyin, the airport code and
 * three airport names, and a hotcity value. The class extends ActiveRecordBase. Its fields are
 * public and also wrapped by getters and setters, so direct access and accessor calls read and
 * write the same storage.
 */
package com.belletra.android.model;

import org.kroz.activerecord.ActiveRecordBase;

public class Airport extends ActiveRecordBase {
	
    public String cityCode;
    public String apCode;
    public String apName;
    
    public String apEName;
    
    public String apLName;
    /**
     * hotcity is kept as text, not a boolean, and nothing here checks or normalises its value.
     */
    public String hotcity;
    
    public String cityName;
    
    public String cityPinyin;
    
    public String getCityCode() {
        return cityCode;
    }
    
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    
    
    public String getApCode() {
        return apCode;
    }

    public void setApCode(String apCode) {
        this.apCode = apCode;
    }
    
    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }
    
    public String getApEName() {
        return apEName;
    }

    public void setApEName(String apEName) {
        this.apEName = apEName;
    }
    
    
    /**
     * Unlike the other pairs, the setter comes before the getter here. The order has no effect,
     * since both touch the same public field.
     */
    public void setApLName(String apLName) {
		this.apLName = apLName;
	}

	public String getApLName() {
		return apLName;
	}

	public String getCityName() {
        return cityName;
    }
    
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    
    public String getCityPinyin() {
        return cityPinyin;
    }
    
    public void setCityPinyin(String cityPinyin) {
        this.cityPinyin = cityPinyin;
    }
    public String getHotcity() {
        return hotcity;
    }
    
    public void setHotcity(String hotcity) {
        this.hotcity = hotcity;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string. It starts with the base class's own toString output and
        // then lists every field as "name = value". A field that was never set prints as "null",
        // for example "apCode = null".
        return "Airport ( "
                + super.toString()
                + "    cityCode = " + this.cityCode
                + "    cityName = " + this.cityName
                + "    cityPinyin = " + this.cityPinyin
                + "    hotcity = " + this.hotcity
                + "    apCode = " + this.apCode
                + "    apName = " + this.apName
                + "    apEName = " + this.apEName
                + "    apLName = " + this.apLName
                + "     )";
    }

}
