/*
 * Holds a user profile that fastjson binds to and from JSON, with each annotated public field tied
 * to the key named in its @JSONField. String fields start as empty strings, sex as "0", and the
 * booleans and verifyTwo as false and 0, so keys missing from incoming JSON leave those defaults
 * instead of null. The accessors only read and write fields, and the class is marked deprecated.
 */
package com.galveza.entity;

import com.alibaba.fastjson.annotation.JSONField;

@Deprecated
public class User {

    @JSONField(name = "departmentId")
    public String departmentId = "";

    @JSONField(name = "departmentName")
    public String departmentName = "";

    @JSONField(name = "entName")
    public String entName = "";

    @JSONField(name = "realName")
    public String realName = "";

    @JSONField(name = "roleId")
    public String roleId = "";

    @JSONField(name = "roleName")
    public String roleName = "";

    @JSONField(name = "userId")
    public String userId = "";

    /**
     * Defaults to "0" rather than an empty string, so JSON without a sex key yields "0".
     */
    @JSONField(name = "sex")
    public String sex = "0";

    /**
     * The JSON key "login_user_id" differs from the field name; create_time and last_login_time
     * below map to camelCase fields the same way, so renaming a field keeps its key but editing
     * the annotation changes it.
     */
    @JSONField(name = "login_user_id")
    public String loginId = "";

    @JSONField(name = "type")
    public String type = "";

    @JSONField(name = "entId")
    public String entId = "";

    @JSONField(name = "email")
    public String email = "";

    @JSONField(name = "phone")
    public String phone = "";

    @JSONField(name = "qq")
    public String qq = "";

    @JSONField(name = "ext")
    public String ext = "";

    @JSONField(name = "create_time")
    public String createTime = "";

    @JSONField(name = "last_login_time")
    public String lastTime = "";

    @JSONField(name = "birthday")
    public String birthday = "";

    @JSONField(name = "sign")
    public String sign = "";

    @JSONField(name = "mainjobshow")
    public String mainjobshow = "";

    @JSONField(name = "jobs")
    public String jobs = "";

    @JSONField(name = "jobdesc")
    public String jobdesc = "";

    @JSONField(name = "addr")
    public String addr = "";

    @JSONField(name = "entry")
    public String entry = "";

    @JSONField(name = "avatar")
    public String avatar = "";

    /**
     * Field and getter share the name isConfigExpandFields while the setter is
     * setConfigExpandFields; the annotation fixes the JSON key either way.
     */
    @JSONField(name = "isConfigExpandFields")
    public boolean isConfigExpandFields;

    //顶级部门名称
    @JSONField(name = "topDepartmentName")
    public String topDepartmentName = "";

    private String loginName = "";

    /**
     * Like weakPassword and needVerifyTwo, false when its key is absent.
     */
    @JSONField(name = "firstPswChange")
    public boolean firstPswChange;

    @JSONField(name = "weakPassword")
    public boolean weakPassword;
    /**
     * 开启后是否需要二次校验
     */
    @JSONField(name = "needVerifyTwo")
    public boolean needVerifyTwo;

    /**
     * An int read from "verify_two", while VERIFY_OPEN and VERIFY_CLOSE are the strings "1" and
     * "0"; comparing them needs a conversion, e.g. String.valueOf(verifyTwo).equals(VERIFY_OPEN)
     * is true for a value of 1.
     */
    @JSONField(name = "verify_two")
    public int verifyTwo;

    public static final String VERIFY_OPEN = "1";
    public static final String VERIFY_CLOSE = "0";

    /**
     * serialize = false keeps it out of JSON output only; deserialization stays enabled, so an
     * incoming "result" key still fills it.
     */
    @JSONField(serialize = false)
    public String result;

    /**
     * Private and unannotated like loginName, but starts null rather than empty, unlike the string
     * fields above.
     */
    private String password;

    /**
     * The accessors below do no checks, so a setter can store null even in fields that start as
     * empty strings.
     */
    public String getAddr() {
        return addr;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getEmail() {
        return email;
    }

    public String getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    public String getEntry() {
        return entry;
    }

    public String getExt() {
        return ext;
    }

    public String getJobdesc() {
        return jobdesc;
    }

    public String getJobs() {
        return jobs;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMainjobshow() {
        return mainjobshow;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getRealName() {
        return realName;
    }

    public String getResult() {
        return result;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getTopDepartmentName() {
        return topDepartmentName;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Second spelling of getUserId that returns the same userId field.
     */
    public String getUserid() {
        return userId;
    }

    public int getVerifyTwo() {
        return verifyTwo;
    }

    public boolean isConfigExpandFields() {
        return isConfigExpandFields;
    }

    public boolean isFirstPswChange() {
        return firstPswChange;
    }

    public boolean isNeedVerifyTwo() {
        return needVerifyTwo;
    }

    public boolean isWeakPassword() {
        return weakPassword;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setConfigExpandFields(boolean configExpandFields) {
        isConfigExpandFields = configExpandFields;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFirstPswChange(boolean firstPswChange) {
        this.firstPswChange = firstPswChange;
    }

    public void setJobdesc(String jobdesc) {
        this.jobdesc = jobdesc;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMainjobshow(String mainjobshow) {
        this.mainjobshow = mainjobshow;
    }

    public void setNeedVerifyTwo(boolean needVerifyTwo) {
        this.needVerifyTwo = needVerifyTwo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTopDepartmentName(String topDepartmentName) {
        this.topDepartmentName = topDepartmentName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerifyTwo(int verifyTwo) {
        this.verifyTwo = verifyTwo;
    }

    public void setWeakPassword(boolean weakPassword) {
        this.weakPassword = weakPassword;
    }
}
