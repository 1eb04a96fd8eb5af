package com.wk.hemacar.h5;

/**
 * 3D H5页面 (AllPublic.link3D): the same page as H5Activity, same extras "title" and "url".
 */
public class H5_3DActivity extends H5Activity {
}
