package com.ralletro.flowapp.model;

/**
 * 应用配置模型的基类
 */
public abstract class BaseAppModel implements IAppModel {
}
