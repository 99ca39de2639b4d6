package com.elbebex.taichi.crypto;

import android.os.Build;

import com.elbebex.taichi.DeviceInfo;
import com.elbebex.taichi.TaichiApp;
import com.elbebex.taichi.TaichiConstants;
import com.elbebex.taichi.proto.ProfileProtos;
import com.elbebex.taichi.proto.RecordProto;

/**
 * The two fixed parts of each request packet, built from what init was given: the plain frame
 * header (a Profile) and the first body frame with the device details (a StringRecord). Field 3
 * of both, the app secret's place, is never sent.
 */
public class ProtocolKeys {
    /**
     * The frame header.
     */
    public static byte[] getKey() {
        return ProfileProtos.Profile.newBuilder()
                .setFieldOne(text(TaichiApp.appId))
                .setFieldTwo(text(TaichiApp.appKey))
                .setFieldFour(text(TaichiApp.deviceId))
                .setFieldFive(text(TaichiApp.channel))
                .setFieldSix(text(TaichiApp.pid))
                .setFieldSeven(TaichiConstants.APP_VERSION_CODE)
                .setFieldEight(TaichiApp.context.getPackageName())
                .setIntOne(Build.VERSION.SDK_INT)
                .build().toByteArray();
    }

    public static byte[] getIv() {
        DeviceInfo info = TaichiApp.deviceInfo;
        return RecordProto.StringRecord.newBuilder()
                .setField1(text(TaichiApp.appId))
                .setField2(text(TaichiApp.appKey))
                .setField4(text(TaichiApp.deviceId))
                .setField5(text(TaichiApp.channel))
                .setField6(text(TaichiApp.pid))
                .setField7(text(info.a()))
                .setField8(text(info.b()))
                .setField9(text(info.c()))
                .setField10(text(info.d()))
                .setField11(text(info.e()))
                .setField12(text(info.f()))
                .setField13(text(info.g()))
                .setField14(text(info.h()))
                .setField15(text(info.i()))
                .setField16(text(info.j()))
                .setField17(text(info.k()))
                .setField18(text(info.l()))
                .setField19(text(info.m()))
                .setField20(text(info.n()))
                .setField21(text(info.o()))
                .setField22(text(info.p()))
                .setField23(text(info.q()))
                .build().toByteArray();
    }

    /** The proto setters refuse null, and the host app may hand null for any value. */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
