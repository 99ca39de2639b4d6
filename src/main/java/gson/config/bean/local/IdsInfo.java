package gson.config.bean.local;

public class IdsInfo {
    private int platformId;
    private String idVals;
    private int priority;
    private double percent;
    private double reqInter;
    private double banShowTime;
    private String timesLimit;
    private int clsBtnPosition;
    private String clsBtnSize;
    private int ensure;
    private double maxReqFailTimes;
    private double retryTimes;

    public int getPlatformId() {
        return platformId;
    }

    public String getIdVals() {
        return idVals;
    }

    public int getPriority() {
        return priority;
    }

    public double getPercent() {
        return percent;
    }

    public double getReqInter() {
        return reqInter;
    }

    public double getBanShowTime() {
        return banShowTime;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getClsBtnPosition() {
        return clsBtnPosition;
    }

    public String getClsBtnSize() {
        return clsBtnSize;
    }

    public int getEnsure() {
        return ensure;
    }

    public double getMaxReqFailTimes() {
        return maxReqFailTimes;
    }

    public double getRetryTimes() {
        return retryTimes;
    }
}
