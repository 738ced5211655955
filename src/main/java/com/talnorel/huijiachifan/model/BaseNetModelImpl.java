package com.talnorel.huijiachifan.model;

import com.talnorel.huijiachifan.IBaseNetModel;
import com.talnorel.huijiachifan.IDIYHttpCallBack;
import com.talnorel.huijiachifan.util.DIYHttpUtil;

/**
 * 网络工具提供类
 */
public class BaseNetModelImpl implements IBaseNetModel {
    // 单例实例
    private static BaseNetModelImpl instance = new BaseNetModelImpl();
    // 私有的无参构造方法
    private BaseNetModelImpl() {
    }

    // 公有的静态方法，返回该类型实例
    public static BaseNetModelImpl getInstance() {
        // The instance is created eagerly when the class loads, so every caller shares this one
        // object.
        return instance;
    }

    /**
     * 网络数据访问接口-----POST
     *
     * @param httpTask  任务对象类
     * @param cls       结果类型
     * @param httpInter 网络回调接口
     */
    @Override
    public <T> void obtainDataByNet(HttpTaskBean httpTask, Class<T> cls, IDIYHttpCallBack httpInter) {
        // Typed POST: the result is parsed into cls before the callback runs.
        DIYHttpUtil.doTaskAsyncPost(httpTask, cls, httpInter);
    }

    /**
     * 网络数据访问接口-----POST
     *
     * @param bean   任务对象类
     * @param call   网络回调接口
     */
    @Override
    public void obtainDataByNet(HttpTaskBean bean, IDIYHttpCallBack call) {
        // Untyped POST. The trailing true is a flag passed to DIYHttpUtil.
        DIYHttpUtil.doTaskAsyncPost(bean, call,true);
    }

    /**
     * 网络数据访问接口----Download
     *
     * @param call      网络回调接口
     * @param httpTask  任务对象
     */
    @Override
    public void downLoadByNet(HttpTaskBean httpTask, IDIYHttpCallBack call) {
        DIYHttpUtil.doTaskAsyncDownload(httpTask,call);
    }

    @Override
    public void upLoadByNet(HttpTaskBean httpTask, IDIYHttpCallBack call) {
        // Upload sent as a POST, with the same true flag as the untyped POST.
        DIYHttpUtil.doTaskAsyncUploadPost(httpTask,call,true);
    }

}
