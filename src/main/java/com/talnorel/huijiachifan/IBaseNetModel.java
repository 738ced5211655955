package com.talnorel.huijiachifan;

import com.talnorel.huijiachifan.model.HttpTaskBean;

/**
 * 网络模块基类接口
 */
public interface IBaseNetModel {
    /**
     * 下载数据方法
     *
     * @param httpTaskBean
     * @param callBack
     */
    public void downLoadByNet(HttpTaskBean httpTaskBean, IDIYHttpCallBack callBack);

    /**
     * 普通获取数据的方法
     *
     * @param httpTaskBean
     * @param callBack
     */
    public void obtainDataByNet(HttpTaskBean httpTaskBean, IDIYHttpCallBack callBack);

    /**
     * 普通获取数据的方法，携带参数
     *
     * @param httpTaskBean
     * @param callBack
     */
    public <T> void obtainDataByNet(HttpTaskBean httpTaskBean, Class<T> classBean, IDIYHttpCallBack callBack);

    /**
     * 提交数据的方法
     *
     * @param httpTaskBean
     * @param callBack
     */
    public void upLoadByNet(HttpTaskBean httpTaskBean, IDIYHttpCallBack callBack);


}
