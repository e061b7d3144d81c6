package com.mitavio.workplace;

import javax.swing.JComponent;

/**
 * 虚拟工作间的抽象实现
 */
@Deprecated
public class AbstractWorkplace extends JComponent {
    
}
