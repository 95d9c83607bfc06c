package com.talvetor.filters;

public final class R {
    public static final class drawable {
        public static final int amaro_map = 2130837590;
        public static final int blackboard = 2130837596;
        public static final int brannan_blowout = 2130837599;
        public static final int brannan_contrast = 2130837600;
        public static final int brannan_luma = 2130837601;
        public static final int brannan_process = 2130837602;
        public static final int brannan_screen = 2130837603;
        public static final int earlybird_blowout = 2130837637;
        public static final int earlybird_curves = 2130837638;
        public static final int earlybird_map = 2130837639;
        public static final int earlybird_overlay_map = 2130837640;
        public static final int edge_burn = 2130837641;
        public static final int hefe_gradient_map = 2130837657;
        public static final int hefe_map = 2130837658;
        public static final int hefe_metal = 2130837659;
        public static final int hefe_soft_light = 2130837660;
        public static final int hudson_background = 2130837661;
        public static final int hudson_map = 2130837662;
        public static final int inkwell_map = 2130837688;
        public static final int kelvin_map = 2130837689;
        public static final int lomo_map = 2130837692;
        public static final int lookup_amatorka = 2130837693;
        public static final int nashville_map = 2130837695;
        public static final int nblowout = 2130837697;
        public static final int nmap = 2130837698;
        public static final int overlay_map = 2130837709;
        public static final int rise_map = 2130837711;
        public static final int sierra_map = 2130837714;
        public static final int sierra_vignette = 2130837715;
        public static final int soft_light = 2130837717;
        public static final int sutro_curves = 2130837719;
        public static final int sutro_edge_burn = 2130837720;
        public static final int sutro_metal = 2130837721;
        public static final int toaster_color_shift = 2130837722;
        public static final int toaster_curves = 2130837723;
        public static final int toaster_metal = 2130837724;
        public static final int toaster_overlay_map_warm = 2130837725;
        public static final int toaster_soft_light = 2130837726;
        public static final int valencia_gradient_map = 2130837727;
        public static final int valencia_map = 2130837728;
        public static final int vignette_map = 2130837729;
        public static final int walden_map = 2130837730;
        public static final int xpro_map = 2130837732;
    }
    public static final class raw {
        public static final int inkblue = 2131230720;
        public static final int london = 2131230722;
        public static final int lonely = 2131230723;
        public static final int moment = 2131230724;
        public static final int oldphoto = 2131230725;
        public static final int one_love = 2131230726;
        public static final int pink_thick = 2131230727;
        public static final int pink_thin = 2131230728;
    }
    public static final class xml {
        public static final int ecommerce_tracker = 2131361792;
        public static final int global_tracker = 2131361793;
    }
}
