// A stand-in for outside code that can't be had: the analytics ping SDK's user type (not the
// library), with the codes its storage reads: 1, 2, 3 or any other number.
package app.user

sealed class DeviceInfo(val type: Int) {
    object DefaultType : DeviceInfo(1)
    object SecondType : DeviceInfo(2)
    object ThirdType : DeviceInfo(3)
    class CustomType(type: Int) : DeviceInfo(type)
}
