/*
 * Base for fetching a remote ad configuration. It keeps the SDK configuration passed at
 * construction, builds the request service through the shared factory, and gives subclasses
 * helpers for the stored config id, the production id and writing fetched JSON to the file the
 * subclass names. Subclasses implement requestConfig and report through RemoteConfigCallback,
 * using toErrorInfo to turn any failure into a coded ErrorInfo.
 */
package com.minovex.adsdk.core.remoteconfig;

import com.minovex.adsdk.MinovexAdConfig;
import com.minovex.adsdk.core.remoteconfig.api.ConfigService;
import com.minovex.adsdk.core.config.remoteconfig.api.ConfigServiceFactory;
import com.minovex.adsdk.util.ConfigIdUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class AbsRemoteConfig {

    MinovexAdConfig config;

    AbsRemoteConfig(MinovexAdConfig config){
        this.config = config;
    }

    /**
     * Subclasses return the target file for saveConfig, which asks for it again on every save, so
     * the path may change between calls.
     */
    abstract File getConfigFile();

    ConfigService createApi(){
        return ConfigServiceFactory.getInstance().create(config);
    }

    public abstract void requestConfig(RemoteConfigCallback callback);

    /**
     * Outcome of a successful fetch: the data JSON, and whether its config id differed from the
     * one saved on the device, as AdRemoteConfig fills it.
     */
    public static class RemoteConfigResult {

        private String dataJson;
        private boolean changedJson;

        public void setDataJson(String data) {
            this.dataJson = data;
        }

        public void setChangedJson(boolean changed) {
            this.changedJson = changed;
        }

        public String getDataJson() {
            return dataJson;
        }

        public boolean isChangedJson() {
            return changedJson;
        }
    }

    public static class ErrorInfo {

        /**
         * 0表示为网络错误
         * 1为json解析错误
         * 2为其他错误
         */
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public interface RemoteConfigCallback {

        void onSuccess(RemoteConfigResult result);

        void onError(ErrorInfo errorInfo);
    }


    /**
     * Network failures, including a retrofit HttpException for a non-2xx reply, map to "0".
     * JSONException and IllegalArgumentException map to "1", with the current config id added to
     * the message. Anything else, such as an IOException from saveConfig, maps to "2". For
     * example, a SocketTimeoutException gives code "0" with its own message.
     */
    ErrorInfo toErrorInfo(Throwable throwable) {
        ErrorInfo errorInfo = new ErrorInfo();

        if ((throwable instanceof HttpException) || (throwable instanceof ConnectException)
                || (throwable instanceof SocketTimeoutException) || (throwable instanceof UnknownHostException)
                || (throwable instanceof SSLHandshakeException)) {
            errorInfo.setCode("0");
            errorInfo.setMessage(throwable.getMessage());
        } else if (throwable instanceof JSONException || throwable instanceof IllegalArgumentException) {
            errorInfo.setCode("1");
            errorInfo.setMessage("configId：" + getConfigId() + " errorMessage：" + throwable.getMessage());
        } else {
            errorInfo.setCode("2");
            errorInfo.setMessage(throwable.getMessage());
        }
        return errorInfo;
    }



    /**
     * Reads the config id saved for the app context; AdRemoteConfig sends it as the configId query
     * parameter.
     */
    String getConfigId() {
        return ConfigIdUtil.getConfigId(config.getContext());
    }

    MinovexAdConfig getConfig() {
        return config;
    }

    /**
     * Returns the production id. It is used as the productionId path segment of the request.
     */
    String getProductionId() {
        return config.getProductionId();
    }

    void saveConfig(String json) throws IOException {
        File configFile = getConfigFile();

        // FileOutputStream truncates the file, so the new JSON replaces the old content whole.
        // try-with-resources closes the stream even when write fails, and the IOException then
        // goes to the caller. getBytes encodes with the platform default charset.
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(configFile))) {
            bufferedOutputStream.write(json.getBytes());
            bufferedOutputStream.flush();
        }
    }

}
