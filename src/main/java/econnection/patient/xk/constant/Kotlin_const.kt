/*
 * Key strings for user profile and address values; AddrSelectActivity reads the cached token under
 * TOKEN.
 */
package econnection.patient.xk.constant

const val NICK = "user_nickname"
const val NAME = "user_name"
const val TOKEN = "user"
const val PROVINCE = "user_province"
const val CITY = "user_city"
const val DISTRICT = "user_district"
const val ADDRESS = "user_address"
const val LAT = "user_latitude"
const val LON = "user_longitude"
