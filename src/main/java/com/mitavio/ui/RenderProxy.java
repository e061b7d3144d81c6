package com.mitavio.ui;

/**
 * 渲染代理: 单元格渲染器在按值类型格式化之前先交给它处理.
 *
 * @param <T> 单元格的值类型
 * @param <R> 渲染器类型
 */
public interface RenderProxy<T, R> {

    /**
     * 转换要显示的值, 返回值取代原值.
     */
    T valueTransform(T value);

    /**
     * 用转换后的值设置渲染器.
     *
     * @return true 时渲染器继续按值类型做默认格式化; false 时渲染器直接使用这里设置的结果
     */
    boolean render(T value, R renderer);
}
