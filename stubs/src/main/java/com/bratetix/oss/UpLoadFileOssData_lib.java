// Stand-in for the Aliyun OSS upload wrapper's result event: the name a finished upload was saved under.
package com.bratetix.oss;

public class UpLoadFileOssData_lib {
    public String tempname;
}
