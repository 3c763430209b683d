/*
 * Two start modes, LOC and RESUME, with no fields or behaviour.
 */
package com.evrovan.tmoversea.activity;

enum StartMode {
    LOC,
    RESUME
}
