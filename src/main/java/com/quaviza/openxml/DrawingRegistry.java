package com.quaviza.openxml;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import com.quaviza.util.io.FileUtils2;

public class DrawingRegistry {// 保存和绘图相关的注册表
    public int chartCount = 0; // 保存分配的chart id
    public int pictureCount = 0; // 保存分配的图片id
    public int shapeCount = 0;
    public int oleCount = 0;
    public int controlCount = 0;

    String mediaPath = "";

    Vector items = new Vector();

    public DrawingRegistry() {

    }

    /**
     * 准备push一个新图片进来
     */
    public String addPicture(String uri, int inBlipIndex) {
        // Ids are 1-based and never reused: the first picture gets picId1, the second picId2.
        String id = "picId" + String.valueOf(pictureCount + 1);
        pictureCount++;

        items.add(new MediaItem(this, uri, MediaType.typeImage, true, inBlipIndex, id));

        return id;
    }

    /**
     * Place a chart into the registry. Returns the name of the relationship ID to get it. The name of the part should be
     * placed into the StringBuffer
     * @param path
     *            where the path of the chart is recorded.
     * 
     */
    public String addChart(StringBuffer path) {// 获取新图表的文件路径
        chartCount++;
        String id = "chartId" + String.valueOf(chartCount);
        // Appends to whatever path already holds, so pass an empty buffer; the third chart yields
        // charts/chart3.xml and chartId3.
        path.append("charts/chart"+String.valueOf(chartCount)+".xml");
        items.add(new MediaItem(this, path.toString(), MediaType.typeChart, true, -1, id));
        return id;
    }

    /**
     * Exact URI match on images only. On a hit, result[0] gets the external flag. With no hit,
     * result is untouched and an empty string is returned.
     */
    public String findImage(String path, Boolean[] result) {
        String id = "";
        Iterator iter=items.iterator();
        while (iter.hasNext()) {
        	MediaItem item = (MediaItem)iter.next();
            if (item.type == MediaType.typeImage && item.uri.equals(path)) {
                result[0] = item.external;
                return item.relId;

            }
        }
        return id;
    }

    public Vector getItems() {
        return items;
    }

    public void createMediaDir(String path) {
        // Created only once, and later calls keep the first path whatever they pass. The stored
        // path ends with a separator.
        if (mediaPath.isEmpty()) {
            String xlPath=path+File.separator+"xl";
            FileUtils2.ensureDirectory(xlPath);
            FileUtils2.ensureDirectory(xlPath+File.separator+"media");
            mediaPath=xlPath+File.separator+"media"+File.separator;
        }

    }

    public String getMediaPath() {
        return mediaPath;
    }
}
