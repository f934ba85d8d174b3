/*
 * Holds one change-card request as a plain bean, with every field null until set. Nothing here
 * checks the values.
 */
package com.example.eric.oscar.bean;

import java.util.List;

/** A change-card request with its shipping details, status code "0" to "4", remark and images. */
public class ChangingCardAll {
    private String name;
    private String tel;
    private String address;
    /**
     * Shown on the detail screen in the number field.
     */
    private String group_id;
    /**
     * Status code as text; the view-mode test expects "0" to "4" to show as 未审核, 审核通过, 审核未通过, 已发卡
     * and 已收货.
     */
    private String status;
    private String remark;
    /**
     * The images may come in any order: each one's img_id, not its position, picks its slot.
     */
    private List<ChangingCardImg> changingCardImgs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ChangingCardImg> getChangingCardImgs() {
        return changingCardImgs;
    }

    public void setChangingCardImgs(List<ChangingCardImg> changingCardImgs) {
        this.changingCardImgs = changingCardImgs;
    }
}
