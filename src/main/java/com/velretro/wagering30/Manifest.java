package com.velretro.wagering30;

public final class Manifest {
    public static final class permission {
        /**
         * The permission name starts with this package's name, com.velretro.wagering30.
         */
        public static final java.lang.String C2D_MESSAGE = "com.velretro.wagering30.permission.C2D_MESSAGE";
    }

}
