/*
 * Holds server addresses as top-level strings. The versioned API bases differ only in their
 * version segment, and there is a message server base and a few full endpoint addresses. Bases end
 * in a slash so that relative endpoint paths resolve beneath them.
 */
package econnection.patient.network

const val  BASE_URL="https://api.service.example/api/0.1/"

const val  BASE_URL_1="https://api.service.example/api/1.0/"

const val  BASE_URL_3="https://api.service.example/api/3.0/"

const val  BASE_URL_4="https://api.service.example/api/4.0/"

const val  LC_MESSAGE_URL="http://msg.service.example:8001/api/1.1/"

const val  BASE="https://api.service.example"


const val  PATIENT_BASE_URL="https://api.service.example/api/patient/"
const val  LOGIN_BY_PHONE = "loginByPhone"
val SIDE_EFFECT_INDEX = "http://msg.service.example:8001/api/1.1/getPatientSideEffectIndex"

const val  MESSAGE_BASE_URL="http://msg.service.example:8001/"
const val  MESSAGE_URL="http://msg.service.example:8001/api/1.1/"

val BANNER_DATA = "https://api.service.example/api/3.0/todayClinicalTrial"

val SET_IM_MESSAGE = "https://api.service.example/api/0.1/getUserById"
const val BASE_URL_2 = "https://api.service.example/api/2.0/"
const val SHARE_ULR = "https://api.service.example/web/share/"
