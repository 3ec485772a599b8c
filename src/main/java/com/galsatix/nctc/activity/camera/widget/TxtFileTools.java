package com.galsatix.nctc.activity.camera.widget;

import com.galsatix.nctc.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 车牌信息记录
 */
public class TxtFileTools {

    /**
     * Appends "plate,picture" as one line to car_info.txt beside the picture; nothing when the
     * picture path is empty.
     */
    public static void saveCarInfoByTxt(String plateNo, String picPath) {
        if (StringUtils.isEmpty(picPath)) {
            return;
        }
        File txtFile = new File(new File(picPath).getParentFile(), "car_info.txt");
        try (FileWriter writer = new FileWriter(txtFile, true)) {
            writer.write(plateNo + "," + picPath + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
