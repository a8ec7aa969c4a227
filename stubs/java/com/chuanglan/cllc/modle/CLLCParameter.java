// Stand-in for Chuanglan CLLC liveness' CLLCParameter: what the detection asks of the user.
package com.chuanglan.cllc.modle;

/**
 * Holds the detection settings as plain fields; setMotionList turns null into an empty array, so
 * getMotionList never returns null.
 */
public class CLLCParameter {
    private int[] motionList = new int[0];
    private String outputType, complexity, name, cardNo;
    private int time;
    private boolean hack;

    public int[] getMotionList() { return motionList; }
    public void setMotionList(int[] motionList) { this.motionList = motionList == null ? new int[0] : motionList; }
    public String getOutputType() { return outputType; }
    public void setOutputType(String outputType) { this.outputType = outputType; }
    public String getComplexity() { return complexity; }
    public void setComplexity(String complexity) { this.complexity = complexity; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public boolean isHack() { return hack; }
    public void setHack(boolean hack) { this.hack = hack; }
}
