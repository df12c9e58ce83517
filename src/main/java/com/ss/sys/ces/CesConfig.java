package com.ss.sys.ces;

/**
 * 采集开关：sysInfoFlag 为 0 时不采集系统信息
 */
public class CesConfig {
    /**
     * Static and non-final so it can be changed at run time. 0 turns system info collection off.
     */
    public static int sysInfoFlag = 1;
}
