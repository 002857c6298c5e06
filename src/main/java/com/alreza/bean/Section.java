/*
 * Bean for an id, a name and two header strings, where getReadHeader chooses the header to show.
 * The three-argument constructor sets everything except hd, which stays null until setHd is
 * called.
 */
package com.alreza.bean;

import com.core.lib.util.EmptyUtils;
import com.alreza.basics.base.BaseBean;

public class Section extends BaseBean {
    private String id;
    private String name;
    private String header;
    private String hd;

    public Section() {
    }

    public Section(String id, String name, String header) {
        this.id = id;
        this.name = name;
        this.header = header;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prefers hd and falls back to header when hd is empty: with hd null and header "A" it returns
     * "A"; with hd "B" it returns "B" whatever header holds.
     */
    public String getReadHeader() {
        return EmptyUtils.isEmpty(hd) ? header : hd;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }
}
