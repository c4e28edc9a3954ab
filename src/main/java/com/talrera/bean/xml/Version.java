/*
 * Maps an XML version element through Simple XML; all three fields are optional and stay null when
 * the attribute or text is absent.
 */
package com.talrera.bean.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "version")
public class Version implements Serializable{
    /**
     * ver   apk的的新版本号
     * url   apk的下载路径
     */

    @Attribute(required = false)
    public String ver;

    @Attribute(required = false)
    public String url;

    @Text(required = false)
    public String content;

}
