/*
 * Lays out a process-flow panel's nodes in one row, each preceded by its arrow if it has one, all
 * at y 0 with a shared height. Each node's info component, registered with the node as its
 * constraint, is placed centred above that node's button. preCaculateNodebtnLayout measures the
 * row and how far centred info components would overhang either end. layoutContainer calls it and
 * then reads the infoPreBounds it rebuilds, while preferredLayoutSize measures the panel given to
 * the constructor.
 */
package com.mitavio.ui.layout;

import com.mitavio.ui.NProcessFlowArrow;
import com.mitavio.ui.NProcessFlowNode;
import com.mitavio.ui.NProcessFlowPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class NProcessFlowPanelLayout implements LayoutManager2 {
	public NProcessFlowPanelLayout(NProcessFlowPanel np){
		nfp=np;
		nodeComps=new HashMap<NProcessFlowNode,Component>();
	}
	
	/**
	 * Margins around the row; top also caps how high an info component may reach.
	 */
	private Insets insets=new Insets(10,20,10,20);
	
	private Map<NProcessFlowNode,Component> nodeComps=null;
	private NProcessFlowPanel nfp=null;
	private int startFirstNodeX=0;
	private Dimension preferedSize=new Dimension(10,10);
	private boolean adjusted=false;
	private Map<NProcessFlowNode,Rectangle> infoPreBounds;
	
	@Override
	public void addLayoutComponent(String name, Component comp) {
		if(comp instanceof NProcessFlowArrow){
			((NProcessFlowArrow)comp).showMe();
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// comp may be a node key or an info value; the values view removes one entry mapped to it.
		nodeComps.remove(comp);
		nodeComps.values().remove(comp);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Rectangle preCacuSize=preCaculateNodebtnLayout(nfp);
		preferedSize=new Dimension(preCacuSize.width,preCacuSize.height);
		return preferedSize;
	}
	
	public void syncArrowNodeStatus(NProcessFlowNode node,NProcessFlowNode.PNodeStatus status){
		Map<NProcessFlowNode,NProcessFlowArrow> arrows=nfp.getNodeArrows();
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0,0);
	}
	
	/**
	 * Returns a Rectangle whose x is the left overhang and whose width covers insets, nodes,
	 * arrows and both overhangs, with height the tallest node plus top and bottom insets. Example:
	 * one 60 px node with a 140 px info gives infox 20+30-70=-20, so x 20, right overhang
	 * 120-80-20=20 and width 80+20+20+20=140.
	 */
	private synchronized Rectangle preCaculateNodebtnLayout(NProcessFlowPanel npfp){
		List<NProcessFlowNode> nodes=npfp.getNodes();
		Map<NProcessFlowNode,NProcessFlowArrow> arrows=npfp.getNodeArrows();
		infoPreBounds=new HashMap<NProcessFlowNode, Rectangle>();
		int startx  =insets.left;
		int maxH=0;
		int adjustLeft=0;
		int adjustRight=0;
		int infoRight=0;
		for(int i=0;i<nodes.size();i++){
			NProcessFlowNode node=nodes.get(i);
			Dimension nodeDim=node.getPreferredSize();
			startx+=nodeDim.width;
			
			Component c=getNodeComps().get(node);
			if(c!=null && c.isVisible()){
				NProcessFlowArrow preArrow=arrows.get(node);
				// The arrow is added to startx only after the node, so its width is added back
				// here to reach the node's left edge as layoutContainer places it.
				int lc=startx-nodeDim.width+(preArrow!=null?preArrow.getPreferredSize().width:0);
				
				int cw=c.getPreferredSize().width;				
				int ch=c.getPreferredSize().height;
				
				int infox=lc+nodeDim.width/2-cw/2;
				infoPreBounds.put(node, new Rectangle(infox,0,cw,ch));
				if(0-infox>adjustLeft)
					adjustLeft=0-infox;
				if(infox+cw>infoRight)
					infoRight=infox+cw;
			}
						
			
			NProcessFlowArrow arrow=arrows.get(nodes.get(i));		
            if(arrow!=null){
				startx+=arrow.getPreferredSize().width;				
            }
            
            if(node.getPreferredSize().height>maxH)
				maxH=node.getPreferredSize().height;
		}		
		adjustRight=Math.max(0, infoRight-startx-insets.right);
		return new Rectangle(adjustLeft,0,startx+adjustLeft+insets.right+adjustRight,maxH+insets.top+insets.bottom);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized(parent.getTreeLock()) {
			NProcessFlowPanel np=(NProcessFlowPanel)parent;
			
			float base=np.getNodeBaseline();
			Map<NProcessFlowNode,NProcessFlowArrow> arrows=np.getNodeArrows();
			List<NProcessFlowNode> nodes=np.getNodes();
			
			Rectangle preSize=preCaculateNodebtnLayout(np);
			preferedSize=new Dimension(preSize.width,preSize.height);
			
			int startx=insets.left;
			// Centre the row only when the panel is wider than the preferred size just measured
			// and nothing overhangs on the left. Otherwise shift right by the
			// left overhang so the info components stay in view.
			if(parent.getWidth()>preferedSize.width&&preSize.x==0){
				startx=(parent.getWidth()-preferedSize.width)/2+insets.left;
			}else{
				startx=preSize.x+insets.left;
			}
			
			int maxH=0;
			for(NProcessFlowNode fn:nodes){
				int h=fn.getPreferredSize().height;
				if(h>maxH)
					maxH=h;
			}
			
			// Height given to every arrow and node: with panel height 100 and tallest node 40, a
			// baseline of 0.5 gives 60+40=100 and 0.25 gives 70.
			int preHS=(int)((parent.getHeight()-maxH)*2*base)+maxH;
			
			for(int i=0;i<nodes.size();i++){		
	            NProcessFlowArrow arrow=arrows.get(nodes.get(i));
				if(arrow!=null){
					Dimension size=arrow.getPreferredSize();
					arrow.setBounds(startx, 0, size.width, preHS);
					startx+=size.width;
				}
				
	            NProcessFlowNode cell=nodes.get(i);
				Dimension d=cell.getPreferredSize();
				cell.setBounds(startx, 0, d.width, preHS);
				cell.doLayout();// the info component below reads the button's place in the node
				startx+=d.width;
				
				// Only nodes whose info component was visible at measuring time get one placed.
				if(infoPreBounds.containsKey(cell)){
					Component c=getNodeComps().get(cell);
					if(c==null)continue;
					
					Rectangle rect=infoPreBounds.get(cell);
			
					int cw=c.getPreferredSize().width;				
					int ch=c.getPreferredSize().height;

					int btLX=cell.getNodeBtn().getLocation().x;				
					// Nodes sit at y 0, so the button's y inside the node is also its y in the
					// panel.
					int btLY=cell.getNodeBtn().getLocation().y;
					int btW=cell.getNodeBtn().getSize().width;
					int lc=SwingUtilities.convertPoint(cell, btLX, 0, parent).x+btW/2;
					
					// An info component taller than the room between the top inset and the button
					// is squeezed to fill that room; otherwise its bottom meets the button's top.
					if(ch>btLY-insets.top){
						c.setBounds(lc-cw/2, insets.top, cw, btLY-insets.top);
					}else{
						c.setBounds(lc-cw/2,btLY-ch, cw, ch);
					}
				}
			}
		}
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Only this form records node info components; the String form just shows arrows.
		if(comp instanceof NProcessFlowArrow){
			((NProcessFlowArrow)comp).showMe();
		}
		
		if(constraints instanceof NProcessFlowNode){
			getNodeComps().put((NProcessFlowNode) constraints, comp);
		}				
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	@Override
	public void invalidateLayout(Container target) {
		adjusted=false;
	}

	public Map<NProcessFlowNode, Component> getNodeComps() {
		return nodeComps;
	}
}
