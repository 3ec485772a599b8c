/*
 * Holds the fid and name of one item, and ConfigurationFileUtils writes lists of it with Gson
 * under those field names.
 */
package com.galsatix.nctc.bean;

public class SwitchConfigurationInfo {

    private String fid;
    private String name;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
