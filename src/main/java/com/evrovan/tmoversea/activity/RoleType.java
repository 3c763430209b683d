package com.evrovan.tmoversea.activity;

/**
 * The two family roles RelationShipActivity offers as ready choices.
 */
enum RoleType {
    DAD, MOM
}
