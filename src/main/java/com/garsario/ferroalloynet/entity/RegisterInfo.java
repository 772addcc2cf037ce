package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

/**
 * 注册接口各步骤的返回结果
 */
public class RegisterInfo extends FerroAlloyNetApiHead implements Serializable {

}
