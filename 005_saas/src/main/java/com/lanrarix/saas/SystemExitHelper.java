package com.lanrarix.saas;

import lombok.Generated;

@Generated
public class SystemExitHelper {

    public static void exit() {
        System.exit(1);
    }
}
