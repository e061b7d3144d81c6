package com.mitavio.workplace;

import java.awt.Image;

/**
 * 可以在虚拟工作间中显示的UI接口。 所有的工作间容器都可以实现该接口
 */
@Deprecated
public interface Worklet {

     /**
     * 获取虚拟工作间容器的名称
     * <p>
     * @return 虚拟工作间容器的名称
     */
    public String getWorkletName();

    /**
     * 获取虚拟工作间容器的图标
     * <p>
     * @return 返回工作间容器的图标
     */
    public Image getWorkletIcon();

    /**
     * 构建虚拟工作间 ,对所有的组件进行初始化<br/>
     * <br/>
     * 本方法在工作间被加入工作平台（WorkPlace.addWorklet()）时执行
     */
    public void initWorklet();

    /**
     * 卸载并释放虚拟工作间<br/>
     * <br/>
     * 本方法在工作间被从工作平台移除时执行
     */
    public void unloadWorklet();

    /**
     * 当另一个虚拟工作间被激活、本工作间被隐藏时调用本方法
     */
    public void onWorkletHide();

    /**
     * 当用户激活该虚拟工作间后，Nazca框架引用本方法<br/>
     * <br/>
     * 一般激活虚拟工作间的动作为单击工作间的标签
     */
    public void onWorkletActived();

}
