/*
 * Holds four String fields of a channel behind plain accessors with no checks.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Payment channel offered for an order.
 */
public class PayChannelModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id and type are separate values, and nothing here enforces uniqueness of either.
     */
    private String id;
    private String type;
    private String title;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Description is stored as given, null included.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }
}
