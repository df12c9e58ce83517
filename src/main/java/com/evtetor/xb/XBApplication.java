/*
 * Application subclass that clears two global settings at startup and supplies the app-wide model,
 * creating it on first request.
 */
package com.evtetor.xb;

import com.evtetor.KidApplication;
import com.evtetor.application.GlobalConstant;
import com.evtetor.xb.model.AppModel;
import com.ralletro.flowapp.model.IAppModel;

public class XBApplication extends KidApplication {

    /*-----------------------------成员变量--------------------------*/
    private IAppModel appModel;
    /*-----------------------------公共方法--------------------------*/
    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConstant.ME_ACTIVE_LABEL = "";
        GlobalConstant.ENABLE_REWARD = false;
    }
    @Override
    public IAppModel getAppModel() {
        // Built lazily on first call; later calls return that same AppModel instance.
        if (appModel == null){
            appModel = new AppModel();
        }
        return appModel;
    }
}
