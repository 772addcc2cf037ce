/*
 * Extends the common error header with the signed-in user's name, password, numeric id, grade
 * description and membership end date. The user name accessors are called getUserName and
 * setUserName, but they read and write the field uername. Only the accessors carry the UserName
 * spelling.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

/**
 * 登录接口返回的用户基本信息，用户名与密码(MD5)由登录界面补上
 */
public class UserBaseInfo extends FerroAlloyNetApiHead implements Serializable {

    // named as in the saved user's JSON
    private String uername;
    private String password;
    /**
     * Reads 0 until set.
     */
    private int userId;
    private String gradeDescription;
    /**
     * Kept as a string; nothing in this class parses it as a date.
     */
    private String memberEndDate;

    public String getUserName() {
        return uername;
    }

    public void setUserName(String userName) {
        this.uername = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getGradeDescription() {
        return gradeDescription;
    }

    public void setGradeDescription(String gradeDescription) {
        this.gradeDescription = gradeDescription;
    }

    public String getMemberEndDate() {
        return memberEndDate;
    }

    public void setMemberEndDate(String memberEndDate) {
        this.memberEndDate = memberEndDate;
    }
}
