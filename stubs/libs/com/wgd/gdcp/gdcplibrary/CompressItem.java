// Stand-in for the image compressor library (com.wgd.gdcp.gdcplibrary), because it is not served by any registry.
package com.wgd.gdcp.gdcplibrary;

/**
 * One image of a {@link CompressTask}: the options it was created with and, once compressed,
 * the output options whose path is the compressed file (null until then or when it failed).
 */
public class CompressItem {
    private final CompressOptions input;
    private CompressOptions output;
    int errCode;
    String errMsg;

    public CompressItem(CompressOptions input) {
        this.input = input;
    }

    public CompressOptions getOutput() {
        return output;
    }

    CompressOptions getInput() {
        return input;
    }

    void setOutput(CompressOptions output) {
        this.output = output;
    }
}
