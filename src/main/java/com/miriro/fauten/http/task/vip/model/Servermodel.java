/*
 * Describes a service entry: sid and parent_id, title, content, unit, end_time, money, a list of
 * Integer childs and a list of ChildBean entries in _child. ChildBean repeats the same scalar
 * fields without either list, so nesting goes one level deep. Both money getters strip ".00" from
 * the stored string on each read, while the setters store values unchanged.
 */
package com.miriro.fauten.http.task.vip.model;

import java.util.List;

public class Servermodel {
    private int sid;
    private int parent_id;
    private String content;
    private int end_time;
    private String title;
    private String unit;
    private String money;
    /**
     * childs holds bare integers and _child holds full ChildBean objects; the two lists are set
     * independently and nothing here keeps them in step.
     */
    private List<Integer> childs;
    private List<ChildBean> _child;

    public List<Integer> getChilds() {
        return childs;
    }

    public String getContent() {
        return content;
    }

    public int getEnd_time() {
        return end_time;
    }

    // Removes ".00" so whole amounts show without decimals
    public String getMoney() {
        // Works on the stored string on every call: "12.00" becomes "12" and "12.50" is returned
        // as is. money must have been set first, since replace on a null money throws
        // NullPointerException.
        return money.replace(".00","");
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public List<ChildBean> get_child() {
        return _child;
    }

    public void setChilds(List<Integer> childs) {
        this.childs = childs;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void set_child(List<ChildBean> _child) {
        this._child = _child;
    }

    /**
     * ChildBean has its own sid and parent_id but no childs or _child list, so a child cannot
     * carry further children.
     */
    public static class ChildBean {
        private int sid;
        private int parent_id;
        private String content;
        private int end_time;
        private String title;
        private String unit;
        private String money;

        public String getContent() {
            return content;
        }

        public int getEnd_time() {
            return end_time;
        }

        // Removes ".00" so whole amounts show without decimals
        public String getMoney() {
            // Same rule as Servermodel.getMoney: "30.00" reads back as "30", and an unset money
            // throws NullPointerException.
            return money.replace(".00","");
        }

        public int getParent_id() {
            return parent_id;
        }

        public int getSid() {
            return sid;
        }

        public String getTitle() {
            return title;
        }

        public String getUnit() {
            return unit;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
