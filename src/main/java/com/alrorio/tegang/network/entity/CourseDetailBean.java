/*
 * Network entity class with no fields, getters or other members.
 */
package com.alrorio.tegang.network.entity;

public class CourseDetailBean {
}
