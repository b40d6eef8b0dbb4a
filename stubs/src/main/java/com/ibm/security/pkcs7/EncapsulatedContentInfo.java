// Stand-in for the vendor JDK's holder of a SignedData's encapsulated content: gives it as a ContentInfo.
package com.ibm.security.pkcs7;

public class EncapsulatedContentInfo {

    private final ContentInfo contentInfo;

    EncapsulatedContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }
}
