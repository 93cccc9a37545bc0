/*
 * Empty common supertype of the entity classes, with no state or behavior.
 */
package com.privaria.cdm.android.common.entity;

public class BaseEntity {
}
