package com.quaviza.chart;

import android.view.View.MeasureSpec;

import com.quaviza.chart.model.AxisSettings;
import com.quaviza.chart.model.ChartModel;
import com.quaviza.chart.model.PlotBounds;
import com.quaviza.chart.model.SeriesLayer;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;
import com.quaviza.widget.BaseView;
import com.quaviza.widget.ContainerLayoutParams;
import com.quaviza.widget.ContainerView;
import com.quaviza.widget.LayoutParams2;

public class Chart extends BaseView {
    private ChartModel data = null;
    private ChartTitleView headerView=null;
    private GridLayoutView legendView=null;
    private PlotContainer plotAreaView =null;
    public Painter shape=null;
    public Stroke style=null;

    public Chart(ChartModel chartModel){
        setData(chartModel);
    }

    public void setData(ChartModel chartModel) {
        this.data=chartModel;
    }

    /**
     * Needs a holder with bounds, reached through getHolder(). Every call builds and adds a fresh
     * set of child views.
     */
    public  void buildViews(){
        this.setOrientation(1);
        headerView=new ChartTitleView();

        headerView.setTitle(this.data.getTitleData());
        SeriesLayer legendSeriesLayer= this.data.getLegendData();

        legendView=new GridLayoutView(legendSeriesLayer);
        plotAreaView =new PlotContainer(this.data.getPrimaryData());

        LayoutParams2 headerLayout=new LayoutParams2(-1, -2);
        headerView.setLayoutParams(headerLayout);
        this.addView(headerView);


        ContainerView chartContainerView=new ContainerView();
        ContainerLayoutParams plotLayout=new ContainerLayoutParams(-2, -2);
        PlotBounds axisBounds=this.data.getPrimaryData().plotBounds;
        AxisSettings axisSettings=this.data.getPrimaryData().getValueAxis();

        float stable_width = this.getHolder().getWidth();
        // The plot and the legend share the height that the title leaves below it.
        headerView.measure(MeasureSpec.makeMeasureSpec(this.getHolder().getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(this.getHolder().getHeight(), MeasureSpec.AT_MOST));
        float stable_height = this.getHolder().getHeight() - headerView.getMeasuredHeight();
        float glyphWidth= this.getHolder().unitWidth;
        float glyphHeight= this.getHolder().unitHeight;
        float gridLeft= 0;
        float gridTop= 0;
        float gridHeight= 0;
        float gridWidth= 0;

        // bounds of the plot area, as fractions of the holder size
        float left=0f;
        float top=0f;
        float width=0f;
        float height = 0f;
        if(axisBounds !=null){
            if(!Float.isNaN(axisBounds.x)) {
                left = stable_width * axisBounds.x;
            }
            if(!Float.isNaN(axisBounds.y)) {
                top = stable_height * axisBounds.y;
            }
            // Width defaults to 89% of the holder. An explicit fraction is floored at a quarter;
            // for example, holder 400 with w 0.1 gives 40, which is raised to 100.
            width = stable_width*0.89f;
            if(!Float.isNaN(axisBounds.w)) {
                width = Math.max(stable_width * axisBounds.w, stable_width/4);
            }
            height = stable_height*0.89f;
            if(!Float.isNaN(axisBounds.height)) {
                height = Math.max(stable_height * axisBounds.height, stable_height/4);
            }
            // Pulls the plot area back so it ends at the holder edge. Example: holder 400, x 0.9 and
            // width 356 move left from 360 to 44.
            if((stable_width-left)<width){
                left=stable_width-width;
            }
            if((stable_height-top)<height){
                top=stable_height-height;
            }
        }
        // A missing legend width or height fills the rest of the holder past its offset.
        PlotBounds gridBounds=data.getLegendData()!=null?data.getLegendData().getBounds():null;
        if(gridBounds!=null){
            if(!Float.isNaN(gridBounds.x)) {
                gridLeft = stable_width * gridBounds.x;
            }
            if(!Float.isNaN(gridBounds.y)) {
                gridTop = stable_height * gridBounds.y;
            }
            if(!Float.isNaN(gridBounds.w)) {
                gridWidth = stable_width * gridBounds.w;
            } else{
                gridWidth=(stable_width-gridLeft);
            }
            if(!Float.isNaN(gridBounds.height)) {
                gridHeight = stable_height * gridBounds.height;
            }else{
                gridHeight=(stable_height-gridTop);
            }
        }

        ContainerLayoutParams gridLayout=new ContainerLayoutParams(-2,-2);
        int  legendPosition=this.data.getLegendPosition();
        // The plot (plotAreaView) leaves the legend (legendView) its own size, at least 11% of the
        // chart, so that the legend stands inside the chart.
        this.legendView.setHolder(this.getHolder());
        this.legendView.buildCells();
        this.legendView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        float legendWidth = Math.max(0.11f * stable_width, this.legendView.getMeasuredWidth());
        float legendHeight = Math.max(0.11f * stable_height, this.legendView.getMeasuredHeight());
        // The fallbacks below apply only where no explicit bounds were given. The plot area's width
        // and height are still 0 here only when axisBounds is null.
        switch(legendPosition) {
            case 0:
                this.plotAreaView.setLayoutParams(plotLayout);

                chartContainerView.addView(plotAreaView);

                break;
            case 2:
                // Without legend bounds, the plot area sits at the bottom of the holder.
                if(height==0) height=stable_height-legendHeight;
                if(gridBounds==null) {
                    top=(stable_height-height);
                }

                break;
            case 3:
                if(height==0) height=stable_height-legendHeight;
                if(gridBounds==null) {
                    // The legend starts at the plot area's height; with explicit bounds, its top is
                    // capped at that height.
                    gridTop=height;
                }else{
                    gridTop=Math.min(gridTop, height);
                }
                break;
            case 4:
                if(width==0) width=stable_width-legendWidth;
                if(gridBounds==null) {
                    // Without legend bounds, the plot area starts right of the legend.
                    left=stable_width-width;
                }
                break;
            default:
                if(width==0) width=stable_width-legendWidth;
                if(gridBounds==null) {
                    // Without legend bounds, the legend starts right of the plot area.
                    gridLeft=width;
                }
                break;
        }
        gridLayout.leftMargin=(int)gridLeft;
        gridLayout.topMargin=(int)gridTop;
        // Zero or negative sizes leave the layout params at their constructed values.
        if(gridHeight>0) {
            gridLayout.height = (int) gridHeight;
        }
        if(gridWidth>0) {
            gridLayout.width = (int) gridWidth;
        }

        this.legendView.setLayoutParams(gridLayout);
        chartContainerView.addView(this.legendView);

        plotLayout.leftMargin=(int)left;
        plotLayout.topMargin=(int)top;
        if(height>0) {
            plotLayout.height = (int) height;
        } else {
            // The holder size stands in only for the glyph ratio below. The params keep their
            // constructed size.
            height=stable_height;
        }
        if(width>0) {
            plotLayout.width = (int) width;
        } else {
            width=stable_width;
        }
        if(axisSettings!=null) {
            // size class of the plot area measured in glyph units
            float ratio1= width/glyphWidth;
            float ratio2= height/glyphHeight;

            int class_index=classifySize(ratio1,ratio2);

            axisSettings.scaleOptions =class_index;
        }
        plotAreaView.setLayoutParams(plotLayout);
        chartContainerView.addView(plotAreaView);


        chartContainerView.setLayoutParams(new LayoutParams2(-1,-1));
        this.addView(chartContainerView);
        this.plotAreaView.buildViews();
    }

    /**
     * Band 1 needs both ratios small (up to 0.15 and 0.21). Band 2 needs both medium (up to 0.41
     * and 0.45). Band 3 applies when either ratio passes its medium bound. Anything else gives 0,
     * including mixed bands and non-positive or NaN ratios; for example, 0.1 and 0.3 give 0.
     */
    int classifySize(float ratio1, float ratio2) {
        int classIndex=0;
        if(ratio1>0&&ratio1<=0.15&&ratio2>0&&ratio2<=0.21){
            classIndex=1;
        }else if(ratio1>0.15&&ratio1<=0.41f&&ratio2>0.21&&ratio2<=0.45){
            classIndex=2;
        }else if(ratio1>0.41f||ratio2>0.45){
            classIndex=3;
        }
        return classIndex;
    }
}
