/*
 * Model for the left-menu API response. Besides the FerroAlloyNetApiHead fields, it holds a column
 * count, a menu version string and the list of LeftMenu columns.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取左侧菜单的接口数据返回后Model
 */
public class AllMenu extends FerroAlloyNetApiHead implements Serializable {
    /**
     * Stored exactly as received; nothing here keeps it equal to the size of leftMenu, so the two
     * can differ.
     */
    private int leftMenuCount;//栏目数量

    private String menuVersion;

    private List<LeftMenu> leftMenu;

    public int getLeftMenuCount() {
        return leftMenuCount;
    }

    public void setLeftMenuCount(int leftMenuCount) {
        this.leftMenuCount = leftMenuCount;
    }

    public String getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersion(String menuVersion) {
        this.menuVersion = menuVersion;
    }

    public List<LeftMenu> getLeftMenu() {
        return leftMenu;
    }

    public void setLeftMenu(List<LeftMenu> leftMenu) {
        this.leftMenu = leftMenu;
    }
}
